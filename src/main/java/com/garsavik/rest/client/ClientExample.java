/*
 * Exercises a device REST service three ways: one device fetched as JSON into a Device, the whole
 * list fetched as JSON, and one device's customName read as a raw response with its status code
 * printed.
 */
package com.garsavik.rest.client;

import com.garsavik.model.Device;

import java.util.List;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class ClientExample {
	
	public static void main(String[] args) {
        
		
		Client client = ClientBuilder.newClient();
        
        WebTarget restApiRoot = client.target("https://localhost:8082").path("rest");
        
        WebTarget devicesRoot = restApiRoot.path("devices");
        
        Invocation.Builder device1 = devicesRoot.path("1").request(MediaType.APPLICATION_JSON);
        
        Device device = device1.get(Device.class);
        System.out.println("customName: " + device.getCustomName());

        
        
        Invocation.Builder devices = devicesRoot.request(MediaType.APPLICATION_JSON);
        
        // The anonymous GenericType subclass keeps the List<Device> type at runtime so the JSON
        // array maps to Device objects.
        List<Device> deviceList = devices.get( new GenericType<List<Device>>() {});
        
        if(deviceList != null && !deviceList.isEmpty() && deviceList.get(0) != null){
        	System.out.println("customName: " + deviceList.get(0).getCustomName());
        }
        
        
        
        
        // A raw Response lets the status print even when no body comes back; the entity is read
        // only if one is present.
        Response clientResponse1 = devicesRoot.path("1").path("customName").request().get();
        System.out.println(clientResponse1.getStatus());
        if(clientResponse1.hasEntity()){
        	System.out.println("customName: " + clientResponse1.readEntity(String.class));
        }
	}
}
